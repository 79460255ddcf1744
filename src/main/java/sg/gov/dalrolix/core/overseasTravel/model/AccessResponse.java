/*
 * Gson model of the access-check reply. It holds a status string and a data object with the access
 * flag, the service name, an account type flag and a nested agency block. That block carries the
 * agency name, the personnel subarea and several boolean agency flags. Gson fills the private
 * fields by their @SerializedName keys, so the JSON key, not the Java name, decides which value
 * lands where; the getters and setters only pass the fields through.
 */
package sg.gov.dalrolix.core.overseasTravel.model;

import com.google.gson.annotations.SerializedName;

public final class AccessResponse
{
	/**
	 * Nested agency block of the reply, reached through AccessData.getAgency().
	 */
	public final class AgencyData
	{
		@SerializedName("agency")
		private String agency;

		@SerializedName("hasdiscipline")
		private boolean hasdiscipline;

		/**
		 * The JSON keys are lowercase (ismha, ismoe, ismof); the getters keep the is prefix
		 * (isMha()) while the setters drop it (setMha).
		 */
		@SerializedName("ismha")
		private boolean isMha;

		@SerializedName("ismoe")
		private boolean isMoe;

		@SerializedName("ismof")
		private boolean isMof;

		@SerializedName("mhaattr")
		private boolean mhaAttr;

		/**
		 * Unlike the other keys, moe_nshd has an underscore, and it must match the JSON exactly or
		 * the flag stays false.
		 */
		@SerializedName("moe_nshd")
		private boolean moeNshd;

		@SerializedName("persubarea")
		private String persubarea;

		public final String getAgency()
		{
			return agency;
		}

		public final boolean getHasdiscipline()
		{
			return hasdiscipline;
		}

		public final boolean getMhaAttr()
		{
			return mhaAttr;
		}

		public final boolean getMoeNshd()
		{
			return moeNshd;
		}

		public final String getPersubarea()
		{
			return persubarea;
		}

		public final boolean isMha()
		{
			return isMha;
		}

		public final boolean isMoe()
		{
			return isMoe;
		}

		public final boolean isMof()
		{
			return isMof;
		}

		public final void setAgency(String agency)
		{
			this.agency = agency;
		}

		public final void setHasdiscipline(boolean hasdiscipline)
		{
			this.hasdiscipline = hasdiscipline;
		}

		public final void setMha(boolean isMha)
		{
			this.isMha = isMha;
		}

		public final void setMhaAttr(boolean mhaAttr)
		{
			this.mhaAttr = mhaAttr;
		}

		public final void setMoe(boolean isMoe)
		{
			this.isMoe = isMoe;
		}

		public final void setMoeNshd(boolean moeNshd)
		{
			this.moeNshd = moeNshd;
		}

		public final void setMof(boolean isMof)
		{
			this.isMof = isMof;
		}

		public final void setPersubarea(String persubarea)
		{
			this.persubarea = persubarea;
		}
	}

	public final class AccessData
	{
		/**
		 * Read as a boolean, so the JSON value must be a boolean for Gson to bind it.
		 */
		@SerializedName("accounttypecode")
		private boolean accountTypeCode;

		@SerializedName("agency")
		private AgencyData agency;

		/**
		 * This is a primitive, so a reply without haveaccess leaves it false and reads as no
		 * access.
		 */
		@SerializedName("haveaccess")
		private boolean haveAccess;

		@SerializedName("servicename")
		private String serviceName;

		public final boolean getAccountTypeCode()
		{
			return accountTypeCode;
		}

		public final AgencyData getAgency()
		{
			return agency;
		}

		public final boolean getHaveAccess()
		{
			return haveAccess;
		}

		public final String getServiceName()
		{
			return serviceName;
		}

		public final void setAccountTypeCode(boolean accountTypeCode)
		{
			this.accountTypeCode = accountTypeCode;
		}

		public final void setAgency(AgencyData agencyData)
		{
			agency = agencyData;
		}

		public final void setHaveAccess(boolean haveAccess)
		{
			this.haveAccess = haveAccess;
		}

		public final void setServiceName(String serviceName)
		{
			this.serviceName = serviceName;
		}
	}

	/**
	 * Null when the reply has no data key, so check it before calling getData().getAgency() or
	 * reading any of its flags.
	 */
	@SerializedName("data")
	private AccessData data;

	@SerializedName("status")
	private String status;

	public final AccessData getData()
	{
		return data;
	}

	public final String getStatus()
	{
		return status;
	}

	public final void setData(AccessData accessData)
	{
		data = accessData;
	}

	public final void setStatus(String status)
	{
		this.status = status;
	}
}
